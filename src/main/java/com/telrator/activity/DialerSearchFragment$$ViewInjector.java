/*
 * Binds DialerSearchFragment's three view fields to views in its layout, and clears them again.
 * inject looks up each id in source with findRequiredView, which fails with the given field
 * description if the view is absent. It then casts the view to the field's type. reset nulls the
 * same three fields so the fragment keeps no view references after its view is gone.
 */
package com.telrator.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.loopeer.android.apps.freecall.R;

public class DialerSearchFragment$$ViewInjector<T extends DialerSearchFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.contacts_list_view, "field 'mContactsListView'");
        target.mContactsListView = finder.castView(view, R.id.contacts_list_view, "field 'mContactsListView'");
        view = finder.findRequiredView(source, R.id.load_contacts, "field 'mLoadContacts'");
        target.mLoadContacts = finder.castView(view, R.id.load_contacts, "field 'mLoadContacts'");
        view = finder.findRequiredView(source, R.id.search_result_prompt_text_view, "field 'mSearchResultPromptTextView'");
        target.mSearchResultPromptTextView = finder.castView(view, R.id.search_result_prompt_text_view, "field 'mSearchResultPromptTextView'");
    }

    @Override
    public void reset(T target) {
        target.mContactsListView = null;
        target.mLoadContacts = null;
        target.mSearchResultPromptTextView = null;
    }
}
