/*
 * View binding of fragment_premium (the Premium screen): the three plan cards with their price,
 * struck-through and trial labels, and the buy, close, skip, terms, restore and back buttons.
 */
package databinding;

import android.view.View;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Plain holder for the Premium screen. The public constructor stores its twenty-one arguments in
 * declaration order with no lookup or null check, and getRoot returns root.
 */
public final class PremiumBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatImageView backButton;
    public final AppCompatTextView termsButton;
    public final AppCompatTextView restoreButton;
    /**
     * The plan cards are containers. Their price, strike and trial labels are separate fields
     * below, not children reached through the card, so selecting a card and updating its labels
     * are two distinct steps for the caller.
     */
    public final LinearLayoutCompat yearlyCard;
    public final LinearLayoutCompat monthlyCard;
    public final AppCompatTextView closeOfferButton;
    public final AppCompatTextView startButton;
    public final AppCompatTextView skipButton;
    public final LinearLayoutCompat weeklyCard;
    /**
     * extraView1, extraView2 and title are typed as plain View, so only View methods are available
     * on them without a cast.
     */
    public final View extraView1;
    public final View extraView2;
    public final View title;
    public final AppCompatTextView yearlyPrice;
    public final AppCompatTextView yearlyStrikePrice;
    public final AppCompatTextView monthlyPrice;
    public final AppCompatTextView monthlyStrikePrice;
    public final AppCompatTextView weeklyPrice;
    public final AppCompatTextView weeklyStrikePrice;
    /**
     * Only the monthly and weekly plans have trial labels and the yearly plan has none, so code
     * that handles the three plans uniformly must skip the trial text for yearly.
     */
    public final AppCompatTextView monthlyTrialText;
    public final AppCompatTextView weeklyTrialText;

    /**
     * Many parameters share the AppCompatTextView type, so the compiler cannot catch two of them
     * passed in swapped order. For example, swapping yearlyPrice and yearlyStrikePrice compiles,
     * and each value ends up in the other's label.
     */
    public PremiumBinding(ConstraintLayout root, AppCompatImageView backButton, AppCompatTextView termsButton,
            AppCompatTextView restoreButton, LinearLayoutCompat yearlyCard, LinearLayoutCompat monthlyCard,
            AppCompatTextView closeOfferButton, AppCompatTextView startButton, AppCompatTextView skipButton,
            LinearLayoutCompat weeklyCard, View extraView1, View extraView2, View title,
            AppCompatTextView yearlyPrice, AppCompatTextView yearlyStrikePrice, AppCompatTextView monthlyPrice,
            AppCompatTextView monthlyStrikePrice, AppCompatTextView weeklyPrice, AppCompatTextView weeklyStrikePrice,
            AppCompatTextView monthlyTrialText, AppCompatTextView weeklyTrialText) {
        this.root = root;
        this.backButton = backButton;
        this.termsButton = termsButton;
        this.restoreButton = restoreButton;
        this.yearlyCard = yearlyCard;
        this.monthlyCard = monthlyCard;
        this.closeOfferButton = closeOfferButton;
        this.startButton = startButton;
        this.skipButton = skipButton;
        this.weeklyCard = weeklyCard;
        this.extraView1 = extraView1;
        this.extraView2 = extraView2;
        this.title = title;
        this.yearlyPrice = yearlyPrice;
        this.yearlyStrikePrice = yearlyStrikePrice;
        this.monthlyPrice = monthlyPrice;
        this.monthlyStrikePrice = monthlyStrikePrice;
        this.weeklyPrice = weeklyPrice;
        this.weeklyStrikePrice = weeklyStrikePrice;
        this.monthlyTrialText = monthlyTrialText;
        this.weeklyTrialText = weeklyTrialText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
