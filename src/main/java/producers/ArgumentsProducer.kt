/*
 * Supplies a fragment's arguments bundle to NavArgsLazy; kind is the caller's tag and is not read.
 */
package producers

import android.os.Bundle
import androidx.fragment.app.Fragment

class ArgumentsProducer(private val fragment: Fragment, private val kind: Int) : () -> Bundle {
    override fun invoke(): Bundle =
        fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
