/*
 * Stand-in for the MobileFuse SDK's result type (SDK not served): an error or a success value.
 */
package com.mobilefuse.sdk.exception

sealed class Either<out L, out R>

class ErrorResult<out L>(val value: L) : Either<L, Nothing>()

class SuccessResult<out R>(val value: R) : Either<Nothing, R>()
