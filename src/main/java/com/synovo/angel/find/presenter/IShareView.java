/*
 * View contract for sharing: supplies the title and content that the presenter sends.
 */
package com.synovo.angel.find.presenter;

import com.synovo.angel.base.IViewBase;

/**
 * Package:com.synovo.angel.find.presenter
 */
public interface IShareView extends IViewBase<String> {


    String getShareTitle();

    String getShareContent();
}
