package com.stream.cz.app

/**
 * A request about an onboarding model of type T, named by the OMRequest typealias.
 */
interface OnboardingModelRequest<T>
