package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's PopupClickListener (no registry serves the SDK). */
public interface PopupClickListener {
    /** index: which of the popup's bitmaps was tapped. */
    void onClickedPopup(int index);
}
