/*
 * Replacement for the EasyValidation library's String checks, which no registry here serves.
 */
package com.wajahatkarim3.easyvalidation.core.view_ktx

import android.util.Patterns

fun String.nonEmpty() = isNotEmpty()

fun String.validEmail() = Patterns.EMAIL_ADDRESS.matcher(this).matches()

fun String.validNumber() = toDoubleOrNull() != null
