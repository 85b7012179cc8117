/*
 * Subclasses the androidx FileProvider without overriding anything, so it inherits its behaviour
 * unchanged.
 */
package com.belletra.ticket.provider

import androidx.core.content.FileProvider

class MyFileProvider : FileProvider()
