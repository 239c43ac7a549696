package com.garnotra.ehome.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.note.AnnotateUtil;
import com.garnotra.ehome.ui.Activity.AbsActivity;

/**
 * Base screen that wraps each subclass layout in a shared action bar: a back icon, a title, a menu
 * strip and a content frame.
 */
public abstract class AbsFragmentActivity extends AbsActivity implements OnClickListener {

  private ImageView mActionBarTitleBack;

  private TextView mActionBarTitleText;

  private LinearLayout mActionBarTitleMenu;

  private RelativeLayout mActionbarTitle;

  private FrameLayout mActionBarContent;

  private View mContainer;

  private int dp_16, dp_64;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The action bar container is inflated before any setContentView call, because every
    // setContentView override adds into mActionBarContent.
    mContainer = getLayoutInflater().inflate(R.layout.actionbar, null);

    mActionBarTitleBack = (ImageView) mContainer.findViewById(R.id.actionbar_back);
    mActionbarTitle = (RelativeLayout) mContainer.findViewById(R.id.actionbar_layout);
    mActionBarTitleText = (TextView) mContainer.findViewById(R.id.actionbar_title);
    mActionBarTitleMenu = (LinearLayout) mContainer.findViewById(R.id.actionbar_menu);
    mActionBarContent = (FrameLayout) mContainer.findViewById(R.id.actionbar_content);

    mActionbarTitle.setBackgroundColor(getResources().getColor(R.color.title_bg));

    // hasBack() is read only once, here, so later changes to its result have no effect; use
    // hasBack(int) at runtime. INVISIBLE keeps the icon's space, so the title does not shift.
    if (!hasBack()) {
      mActionBarTitleBack.setVisibility(View.INVISIBLE);
    } else {
      mActionBarTitleBack.setVisibility(View.VISIBLE);
      mActionBarTitleBack.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          home();
        }
      });
    }

    // Order of hooks: the layout is set, views are bound, then intent extras are read, and
    // initData runs last.
    // These are read before any hook below runs, so menu items added from setRootView,
    // initView or initData get their padding and size.
    dp_16 = (int) getResources().getDimension(R.dimen.common_dp_16);
    dp_64 = (int) getResources().getDimension(R.dimen.common_dp_64);
    setRootView();
    AnnotateUtil.initBindView(this);
    initView();
    getIntentInfo();
    initData();
  }

  public abstract void setRootView();

  public abstract void initData();

  public  void getIntentInfo(){}

  @Override
  public void onClick(View v) {}

  public void initView(){}

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  public void setContentView() {
    super.setContentView(mContainer);
  }

  @Override
  public void setContentView(int layoutResID) {
    // Each call adds another child to the content frame, so calling setContentView twice stacks
    // both layouts.
    mActionBarContent.addView(getLayoutInflater().inflate(layoutResID, null),
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    super.setContentView(mContainer);
  }

  /**
   * Add the view to the action bar content area and show the action bar
   * container as the activity content.
   * @param view the view
   */
  @Override
  public void setContentView(View view) {
    mActionBarContent.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT));

    super.setContentView(mContainer);
  }

  /**
   * Add the view to the action bar content area and show the action bar
   * container as the activity content. The given params are ignored.
   * 
   * @param view the view
   * @param params the layout params
   */
  @Override
  public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
    mActionBarContent.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT));
    super.setContentView(mContainer);
  }

  /**
   * Set the actionbar background from a resource.
   * @param resid the background resource identifier
   */
  public void setBackgroundResource(int resid) {
    mActionbarTitle.setBackgroundResource(resid);
  }

  /**
   * Set the actionbar background color.
   * 
   * @param color a string ,for example : "#000000"
   */
  public void setBackgroundColor(String color) {
    // Color.parseColor throws IllegalArgumentException for strings it cannot parse, such as
    // "000000" without the leading '#'.
    mActionbarTitle.setBackgroundColor(Color.parseColor(color));
  }

  public boolean hasBack() {
    return true;
  }

  /**
   * set the actionbar back visibility
   * 
   * @param visibility visibility
   */
  public void hasBack(int visibility) {
    mActionBarTitleBack.setVisibility(visibility);
  }

  /**
   * set actionbar's back icon
   * 
   * @param resid the back icon res-id
   */
  public void setBackRes(int resid) {
    mActionBarTitleBack.setImageResource(resid);
  }

  public void hasTitle(int visibility) {
    mActionBarTitleText.setVisibility(visibility);
  }

  /**
   * The title goes to the action bar text, not to the window title.
   */
  @Override
  public void setTitle(int resId) {
    setTitle(getResources().getString(resId));
  }

  public void setTitle(String title) {
    mActionBarTitleText.setText(title);
  }

  public void setTitleColor(String colorString) {
    mActionBarTitleText.setTextColor(Color.parseColor(colorString));
  }

  public void hasMenu(int visibility) {
    mActionBarTitleMenu.setVisibility(visibility);
  }

  /**
   * Shows the menu strip even if hasMenu hid it. Items are appended left to right, with a left
   * padding of 0, so neighbours sit side by side.
   */
  public void addMenuImageItme(int resid, OnClickListener mOnClickListener) {
    mActionBarTitleMenu.setVisibility(View.VISIBLE);
    ImageView mMenuItme = new ImageView(mContext);
    mMenuItme.setScaleType(ScaleType.CENTER_INSIDE);
    mMenuItme.setImageResource(resid);
    mMenuItme.setOnClickListener(mOnClickListener);
    mMenuItme.setPadding(0, dp_16, dp_16, dp_16);
    mActionBarTitleMenu.addView(mMenuItme, dp_64,dp_64);
  }

  public void addMenuTextItme(int id, OnClickListener mOnClickListener) {
    mActionBarTitleMenu.setVisibility(View.VISIBLE);
    TextView mTextView = new TextView(mContext);
    mTextView.setText(id);
    mTextView.setPadding(0, dp_16, dp_16, dp_16);
    mTextView
        .setTextSize(getResources().getDimension(R.dimen.common_sp_6));
    mTextView.setGravity(Gravity.CENTER);
    mTextView.setTextColor(getResources().getColor(R.color.common_color_white));
    mTextView.setOnClickListener(mOnClickListener);
    mActionBarTitleMenu.addView(mTextView, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    

  }

  public void addMenuItme(View view) {
    mActionBarTitleMenu.addView(view);
  }

  /**
   * Closes the screen directly and does not call the superclass handler.
   */
  @Override
  public void onBackPressed() {
    finish();
  }
}
