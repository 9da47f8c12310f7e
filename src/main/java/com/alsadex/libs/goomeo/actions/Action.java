/*
 * Abstract click action; subclasses supply what onClick does.
 */
package com.alsadex.libs.goomeo.actions;

public abstract class Action {
    public abstract void onClick();
}
