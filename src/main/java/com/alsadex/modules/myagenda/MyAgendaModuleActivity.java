package com.alsadex.modules.myagenda;

import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.modules.basic.AbstractBasicFragment;
import com.alsadex.modules.myagenda.calendar.MyAgendaCalendarFragment;
import com.alsadex.modules.myagenda.login.MyAgendaLoginFragment;
import com.alsadex.providers.moduleproviders.MyAgendaModuleProvider;

/**
 * Activity du module MyAgenda : le formulaire de login tant qu'aucun agenda n'est enregistré,
 * sinon le calendrier. Login and logout start this activity again, so it chooses anew each time.
 */
public class MyAgendaModuleActivity extends AbstractBasicActivity {

    private static final long serialVersionUID = 4719215237706452245L;

    @Override
    protected AbstractBasicFragment getFragment() {
        if (MyAgendaModuleProvider.getInstance().canConnect()) {
            return new MyAgendaCalendarFragment();
        }
        return new MyAgendaLoginFragment();
    }

    @Override
    protected String getFragmentTag() {
        return null;
    }
}
