package com.library.net.cache;

/**
 * Description:An interface used for generate file download path
 *
 */
public interface FileNameGenerator {

    String generate(String url);
}
