package com.synovo.angel.paternity.model;

import com.synovo.angel.paternity.bean.HidenTime;
import com.synovo.bean.Child;

import java.util.List;

public interface IXSKHiddenModel {

	/**
	 * The periods of day group x: 0 Monday to Friday, 1 Saturday, 2 Sunday.
	 */
	List<HidenTime> getHidenWorktime(Child child, int x);

	SetHidenTimeResponse setHidenWorktime(Child child);

	SetHidenTimeResponse closeHiden(Child child);
}
