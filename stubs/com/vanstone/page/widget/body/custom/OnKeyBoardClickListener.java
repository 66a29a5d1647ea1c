// Stand-in for the terminal SDK's PIN keyboard listener.
package com.vanstone.page.widget.body.custom;

public interface OnKeyBoardClickListener {
    void onKeyClick(int count);

    void onKeyBoardClick(IKeyBoard keyBoard, String text);

    void onEnter(String pin);
}
