/*
 * Builds the Intent that opens RouteActivity for one conversation, passing the conversation id as
 * an extra.
 */
package me.quanebex.rikkahub;

import android.content.Context;
import android.content.Intent;

/**
 * Holds only static members: the conversation intent builder.
 */
public abstract class RouteActivityKt {
    public static final Intent conversationIntent(Context context, String conversationId) {
        Intent intent = new Intent(context, RouteActivity.class);
        // Together these flags reuse an existing RouteActivity on the task, clearing activities
        // above it and delivering the intent through onNewIntent instead of recreating it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("conversationId", conversationId);
        return intent;
    }
}
