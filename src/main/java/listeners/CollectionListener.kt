/*
 * Link from a collection list adapter back to the page that owns it.
 */
package listeners

import androidx.fragment.app.Fragment

class CollectionListener(val fragment: Fragment)
