/*
 * Contract for deleting one child and returning the server's response.
 */
package com.synovo.angel.right.model;

import com.synovo.bean.Child;

public interface IChildManageModel {

    ChildManageResponse deleChild(Child child);
}
