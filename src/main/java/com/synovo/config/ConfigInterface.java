/*
 * Supplies the ErrorCodeConfig from which ErrorCode reads its resource and messages.
 */
package com.synovo.config;

import com.synovo.bean.ErrorCodeConfig;

public interface ConfigInterface {
	ErrorCodeConfig getErrorCodeConfig();
}
