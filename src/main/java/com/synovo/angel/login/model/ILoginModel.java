package com.synovo.angel.login.model;

public interface ILoginModel {

    /**
     * 获取用户账号
     *
     * @return
     */
    public String getName();

    /**
     * 获取密码
     *
     * @return
     */
    public String getPwd();

    /**
     * 记住密码选择
     *
     * @return
     */
    boolean isChecked();

    /**
     * 保存用户
     *
     * @param isSave
     */
    public void saveUser(boolean isSave);

    /**
     * 登陆
     *
     * @param name
     * @param pwd
     */
    public LoginResponse login(String name, String pwd);
}
