// Stand-in for the terminal SDK's PIN keyboard view interface.
package com.vanstone.page.widget.body.custom;

public interface IKeyBoard {
    void setKeyLen(int keyLen);

    void setDispMsg(String dispMsg);

    void setDispAmount(boolean dispAmount);

    void setDispPwdBox(boolean dispPwdBox);

    void setAmount(String amount);

    void setVisibility(int visibility);

    void enter();

    void setOnKeyBoardListener(OnKeyBoardClickListener listener);
}
