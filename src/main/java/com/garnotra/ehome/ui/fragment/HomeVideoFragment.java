/*
 * Lists video entries and opens VideoActivity for the tapped one, with a playback URL chosen for
 * that entry. onViewCreated sets the title, the list and the click listener, then initData adds a
 * single entry that points to a bundled asset page. Entries flagged isExtra use their own url. The
 * entry named 重庆样板间 uses a bundled asset page, and any other entry uses mBaseUrl with "?sn=" and
 * its serial.
 */
package com.garnotra.ehome.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.data.VideoInfo;

import java.util.ArrayList;

public class HomeVideoFragment extends AbsActionbarFragment<HomeVideoActivity> {

    private String[] mVideoUrls = {"http://video.example:8080/HLSPlayer/index.html?sn=533310461",
            "http://video.example:8080/HLSPlayer/index.html?sn=533310461",
            "http://video.example:8080/HLSPlayer/index.html?sn=533310461",
            "http://video.example:8080/HLSPlayer/index.html?sn=533310461"};
    private ArrayList<VideoInfo.ListEntity> mVideoInfos;
    private VideoAdapter mVideoAdapter;
    private ListView mVideoLv;
    /**
     * newInstance keeps one cached instance in this static field; HomeVideoActivity builds its own
     * with new instead.
     */
    private static HomeVideoFragment homeVideFragment;
    private String mBaseUrl;

    public static HomeVideoFragment newInstance() {
        if (homeVideFragment == null) {
            homeVideFragment = new HomeVideoFragment();
        }
        return homeVideFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.menu_video);
        setBackRes(R.drawable.actionbar_arrow_left);
        mVideoLv = (ListView) view.findViewById(R.id.lv_video);

        mVideoInfos = new ArrayList<VideoInfo.ListEntity>();
        mVideoAdapter = new VideoAdapter(getContext(), mVideoInfos);
        mVideoLv.setAdapter(mVideoAdapter);
        mVideoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), VideoActivity.class);
                // The whole entry is passed along with the chosen URL.
                intent.putExtra("videoinfo", mVideoInfos.get(position));

                if (mVideoInfos.get(position).isExtra) {
                    intent.putExtra("videoUrl", mVideoInfos.get(position).url);
                } else {
                    if (mVideoInfos.get(position).getVideoname().equals("重庆样板间")) {
                        intent.putExtra("videoUrl", "file:///android_asset/cqybj.html");
                    } else {
                        // Example: serial 42 gives mBaseUrl followed by "?sn=42".
                        intent.putExtra("videoUrl", mBaseUrl + "?sn=" + mVideoInfos.get(position).getVideosn());
                    }

                }
                startActivity(intent);
            }
        });
        initData();
    }

    private void initData() {
        // This entry is added to the list, and notifying the adapter makes it appear in the list
        // view.
        mVideoInfos.add(new VideoInfo.ListEntity("万达版纳样板间", "file:///android_asset/bnybj.html"));
        mVideoAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(Bundle savedInstanceState, ViewGroup container, LayoutInflater inflater) {
        // This is the base class's own hook, with its own argument order, and it inflates the list
        // layout without attaching it to the container.
        return inflater.inflate(R.layout.fragment_home_video, container, false);
    }

    @Override
    protected boolean hasBack() {
        return true;
    }

    @Override
    public void home() {
        super.home();
        // Back closes the hosting activity, not just this fragment.
        getActivity().finish();
    }
}
