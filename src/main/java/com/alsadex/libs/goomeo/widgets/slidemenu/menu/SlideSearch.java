/*
 * Defines a class with no fields or methods; instances carry no state.
 */
package com.alsadex.libs.goomeo.widgets.slidemenu.menu;

public class SlideSearch {

}
