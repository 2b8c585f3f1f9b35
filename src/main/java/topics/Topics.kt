/*
 * Wraps a list of topics with equality and hashing that ignore order.
 */
package topics

import androidx.privacysandbox.ads.adservices.topics.Topic

import java.util.HashSet
import java.util.Objects

class Topics(val topics: List<Topic>) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Topics) return false

        val size = topics.size
        if (size != other.topics.size) return false

        // Lists of equal size whose sets match count as equal, so [A, A, B] equals [A, B, B];
        // hashCode also uses the set, which keeps it consistent with equals.
        val set1 = HashSet(topics)
        val set2 = HashSet(other.topics)

        return set1 == set2
    }

    override fun hashCode(): Int {
        return Objects.hash(HashSet(topics))
    }

    override fun toString(): String {
        return "Topics=$topics"
    }
}
