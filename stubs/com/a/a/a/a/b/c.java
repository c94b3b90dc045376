/*
 * Stand-in for the shrunk name of
 * com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator (universal-image-loader 1.9.5).
 */
package com.a.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class c extends Md5FileNameGenerator {
}
