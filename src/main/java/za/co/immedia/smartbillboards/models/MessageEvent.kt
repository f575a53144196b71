package za.co.immedia.smartbillboards.models

/**
 * Posted on EventBus when the pager leaves for a page that is not an audio billboard, after any
 * billboard audio has been stopped.
 */
class MessageEvent
