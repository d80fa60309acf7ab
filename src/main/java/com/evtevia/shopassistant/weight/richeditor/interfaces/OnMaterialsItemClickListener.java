package com.evtevia.shopassistant.weight.richeditor.interfaces;

import com.evtevia.shopassistant.weight.richeditor.bean.MaterialsMenuBean;

/**
 * Told when a materials entry of the editor's menu is tapped.
 */
public interface OnMaterialsItemClickListener {
    void onMaterialsItemClick(MaterialsMenuBean info);
}
