/*
 * The splash screen's listener for the onboarding native ad (kind 1): no event needs handling on
 * the splash itself, which has moved on by the time the ad answers.
 */
package app.handlers

import app.ads.callback.AdCallback
import com.milerio.animal.aimix.ui.activities.SplashActivity

class SplashNativeAdCallback(val activity: SplashActivity, val kind: Int) : AdCallback()
