package com.dokar.quickjs

class QuickJs {
    /**
     * The fields are var so they can be set after construction. Data-class equality compares all
     * three.
     */
    data class EvaluationState(
        var handle: Long = 0,
        var promiseId: Long = 0,
        var exception: Throwable? = null,
    )

    /** The evaluations started in one session, by promise id. */
    class EvaluationSession {
        val evaluations = mutableMapOf<Long, EvaluationState>()
    }

}
