package com.mirino.launcher.model;

import u7.p_2;
import u7.r_2;

/**
 * Has no fields, so an instance carries no data beyond its type.
 */
@p_2(ignoreUnknown = true)
@r_2(r_2.a_2.NON_NULL)
public class Poolmacros {
}
