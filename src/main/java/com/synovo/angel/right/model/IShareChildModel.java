/*
 * Contract for listing, adding and removing shared positions, where each call returns a
 * ShareChildResponse.
 */
package com.synovo.angel.right.model;

import com.synovo.bean.SharePositionModel;

public interface IShareChildModel {

    ShareChildResponse getChilds(String userNo);

    ShareChildResponse sendChild(SharePositionModel sharePositionModel);

    ShareChildResponse delChild(SharePositionModel sharePositionModel);
}
