/*
 * Callback that hands over a list of BoxIRModel records through its single result method.
 */
package com.garnotra.ehome.ui.inter;

import com.garnotra.ehome.model.db.BoxIRModel;

import java.util.List;

public interface OnBoxListener {
	void result(List<BoxIRModel> boxList);
}
