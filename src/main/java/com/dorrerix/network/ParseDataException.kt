/*
 * Error type for response data that decodes to nothing; it carries a message.
 */
package com.dorrerix.network

import com.dorrerix.base.network.NetworkError

class ParseDataException(errorMessage: String = "") : NetworkError(errorMessage)
