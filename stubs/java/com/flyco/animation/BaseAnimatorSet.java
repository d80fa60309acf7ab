/*
 * Stand-in for FlycoDialog's BaseAnimatorSet (com.flyco.animation), not the library: only the type of
 * BasePopup's showAnim / dismissAnim argument (the app passes null: no animation).
 */
package com.flyco.animation;

public abstract class BaseAnimatorSet {
}
