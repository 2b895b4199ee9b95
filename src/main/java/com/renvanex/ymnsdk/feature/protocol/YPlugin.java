/*
 * Kept at runtime so the host can read it by reflection. Neither member has a default, so each use
 * must set both, and each enum has one value.
 */
package com.renvanex.ymnsdk.feature.protocol;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Tells the host how to load a plugin.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface YPlugin {

    Entrance entrance();

    Policy strategy();

    enum Entrance { APPLICATION }

    enum Policy { FORCE }
}
