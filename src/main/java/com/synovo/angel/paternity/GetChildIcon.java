/*
 * Maps a child's head type to a small avatar drawable: values 1 to 8 pick style1_000 to style1_007
 * in order.
 */
package com.synovo.angel.paternity;

import com.synovo.angel.R;

public class GetChildIcon {
public static int getChildIcon(int headType) {
	
	// Any other value, such as 0 or 9, keeps this default, the same image as type 1.
	int picType = R.drawable.style1_000_small;
	if (headType == 1) {
		picType = R.drawable.style1_000_small;
	} else if (headType == 2) {
		picType = R.drawable.style1_001_small;
	} else if (headType == 3) {
		picType = R.drawable.style1_002_small;
	} else if (headType == 4) {
		picType = R.drawable.style1_003_small;
	} else if (headType == 5) {
		picType = R.drawable.style1_004_small;
	} else if (headType == 6) {
		picType = R.drawable.style1_005_small;
	} else if (headType == 7) {
		picType = R.drawable.style1_006_small;
	} else if (headType == 8) {
		picType = R.drawable.style1_007_small;
	} 
	return picType;
}
}
