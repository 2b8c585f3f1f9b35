/*
 * The thirteen feedback reasons' string ids, kept in one static list built once when the class
 * loads; the array order fixes each reason's position in the list.
 */
package app.media;

import com.milerio.animal.aimix.R;
import java.util.List;
import kotlin.collections.CollectionsKt;

public abstract class FeedbackReasons {
   public static final List<Integer> reasonIds = CollectionsKt.listOf(new Integer[]{
         R.string.feedback_reason_0, R.string.feedback_reason_1, R.string.feedback_reason_2, R.string.feedback_reason_3,
         R.string.feedback_reason_4, R.string.feedback_reason_5, R.string.feedback_reason_6, R.string.feedback_reason_7,
         R.string.feedback_reason_8, R.string.feedback_reason_9, R.string.feedback_reason_10, R.string.feedback_reason_11,
         R.string.feedback_reason_12});
}
