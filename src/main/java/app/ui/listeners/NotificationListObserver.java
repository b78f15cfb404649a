/*
 * Shows each non-null notification list emitted to it by building a new NotificationAdapter over
 * the list and placing it in the activity's RecyclerView. The adapter is stored in the activity's
 * adapter field.
 */
package app.ui.listeners;

import androidx.lifecycle.Observer;

import androidx.recyclerview.widget.RecyclerView;

import era.safetynet.payment.apps.view.home_pages.NotificationActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class NotificationListObserver<T> implements Observer<T> {
    public final NotificationActivity activity;

    public NotificationListObserver(NotificationActivity notificationActivity) {
        this.activity = notificationActivity;
    }

    @Override
    public void onChanged(T o) {
        List list = (List) o;
        if (list != null) {
            NotificationActivity notificationActivity = this.activity;
            // A fresh adapter is created for every emission and replaces the stored one.
            notificationActivity.adapter = notificationActivity.new NotificationAdapter(notificationActivity, list);
            RecyclerView recyclerView = this.activity.recyclerView;
            // The adapter field has already been replaced when a null RecyclerView makes this
            // throw.
            if (recyclerView != null) {
                recyclerView.setAdapter(this.activity.adapter);
                RecyclerView.Adapter adapter = this.activity.adapter;
                if (adapter != null) {
                    // Ensures the list redraws with the new data after the adapter is set.
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
