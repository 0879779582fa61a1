/*
 * Gives OnboardingModelRequest a shorter name and keeps its type parameter.
 */
package com.stream.cz.app

typealias OMRequest <T> = OnboardingModelRequest<T>
