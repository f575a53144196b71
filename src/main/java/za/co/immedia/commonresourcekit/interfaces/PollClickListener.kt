package za.co.immedia.commonresourcekit.interfaces

/**
 * Told the text of the poll option the user tapped.
 */
interface PollClickListener {
    fun onPollOptionClick(optionText: CharSequence)
}
