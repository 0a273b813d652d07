/*
 * Login screen contract: the presenter reads and fills the account, password and remember fields
 * through it.
 */
package com.synovo.angel.login.ui;

import com.synovo.angel.base.IViewBase;

public interface ILoginView extends IViewBase<String> {

    void setName(String name);

    void setPwd(String pwd);

    void setChecked(boolean check);

    String getName();

    String getPwd();

    boolean isChecked();

}
