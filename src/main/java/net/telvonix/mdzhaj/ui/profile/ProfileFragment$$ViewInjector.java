/*
 * Binds the profile screen's views to ProfileFragment's fields and sends clicks on eight of those
 * views to the fragment's handler methods; reset clears the ten field references again. inject
 * finds each view by resource id with findRequiredView, casts it to the field's type, and for
 * clickable views attaches a DebouncingOnClickListener that calls the matching fragment method.
 * ProfileFragment calls ButterKnife.inject after inflating its layout and ButterKnife.reset in
 * onDestroyView. The fields are therefore usable only between those two calls.
 */
package net.telvonix.mdzhaj.ui.profile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.CircleImageView;

public class ProfileFragment$$ViewInjector<T extends ProfileFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The single local view is reused for every lookup. Each description string names the
        // field or method the id serves, and ButterKnife puts it in the error thrown when a
        // required id is missing from the inflated layout.
        View view;
        view = (View) finder.findRequiredView(source, R.id.profile_avatar_view, "field 'avatarView'");
        target.avatarView = finder.<CircleImageView>castView(view, R.id.profile_avatar_view, "field 'avatarView'");
        view = (View) finder.findRequiredView(source, R.id.profile_username_view, "field 'userNameView'");
        target.userNameView = finder.<TextView>castView(view, R.id.profile_username_view, "field 'userNameView'");
        view = (View) finder.findRequiredView(source, R.id.profile_position_view, "field 'userPosition'");
        target.userPosition = finder.<TextView>castView(view, R.id.profile_position_view, "field 'userPosition'");
        // One lookup both fills app_help and gets the click listener, so a single id serves a
        // field and a handler at once.
        view = (View) finder.findRequiredView(source, R.id.app_help, "field 'app_help' and method 'onHelpClick'");
        target.app_help = finder.<LinearLayout>castView(view, R.id.app_help, "field 'app_help'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHelpClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.about_telvonix, "field 'telvonix' and method 'aboutLu'");
        target.telvonix = finder.<LinearLayout>castView(view, R.id.about_telvonix, "field 'telvonix'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.aboutLu();
            }
        });
        // chageHeadPic is declared as a plain View, so no cast is needed and no click handler is
        // attached.
        view = (View) finder.findRequiredView(source, R.id.chageHeadPic, "field 'chageHeadPic'");
        target.chageHeadPic = view;
        view = (View) finder.findRequiredView(source, R.id.fragment_profile_personLyt, "field 'personLyt' and method 'showPerson'");
        target.personLyt = finder.<LinearLayout>castView(view, R.id.fragment_profile_personLyt, "field 'personLyt'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showPerson();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.fragment_profile_educationLyt, "field 'educationLyt' and method 'showEducation'");
        target.educationLyt = finder.<LinearLayout>castView(view, R.id.fragment_profile_educationLyt, "field 'educationLyt'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showEducation();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.fragment_profile_workhealthLyt, "field 'workhealthLyt' and method 'turnToWork'");
        target.workhealthLyt = finder.<LinearLayout>castView(view, R.id.fragment_profile_workhealthLyt, "field 'workhealthLyt'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.turnToWork();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.fragment_profile_updateinfoLyt, "field 'updateinfoLyt' and method 'turnToInfo'");
        target.updateinfoLyt = finder.<LinearLayout>castView(view, R.id.fragment_profile_updateinfoLyt, "field 'updateinfoLyt'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.turnToInfo();
            }
        });
        // login_out and profile_avatar_layout are bound only to methods, not fields, so reset has
        // nothing to clear for them.
        view = (View) finder.findRequiredView(source, R.id.login_out, "method 'onLogoutClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLogoutClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.profile_avatar_layout, "method 'onAvatarClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAvatarClick();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.avatarView = null;
        target.userNameView = null;
        target.userPosition = null;
        target.app_help = null;
        target.telvonix = null;
        target.chageHeadPic = null;
        target.personLyt = null;
        target.educationLyt = null;
        target.workhealthLyt = null;
        target.updateinfoLyt = null;
    }
}
