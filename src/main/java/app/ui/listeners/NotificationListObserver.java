package app.ui.listeners;

import a0.p.q;

import androidx.recyclerview.widget.RecyclerView;

import era.safetynet.payment.apps.view.home_pages.NotificationActivity;

import f0.p.c.h;

import java.util.List;

/**
 * Attaches a new adapter for each notification list that arrives.
 */
public final class NotificationListObserver<T> implements q {
    public final NotificationActivity activity;

    public NotificationListObserver(NotificationActivity notificationActivity) {
        this.activity = notificationActivity;
    }

    @Override
    public void a(Object o) {
        List list = (List) o;
        // A null list is ignored.
        if (list != null) {
            NotificationActivity notificationActivity = this.activity;
            // A new adapter replaces the old one on every emission.
            notificationActivity.adapter = notificationActivity.new NotificationAdapter(notificationActivity, list);
            RecyclerView recyclerView = this.activity.recyclerView;
            // recyclerView must be bound before data arrives, or this throws.
            if (recyclerView != null) {
                recyclerView.setAdapter(this.activity.adapter);
                RecyclerView.Adapter adapter = this.activity.adapter;
                if (adapter != null) {
                    adapter.e_2.b();
                }
                return;
            }
            h.a();
            throw null;
        }
    }
}
