/*
 * Adds refresh, a forced reload, to the start method inherited from Startable.
 */
package id.co.dorvefen.ui.academia_club.member;

import id.co.dorvefen.base.Startable;

public interface AcademiaClubMembersPresenter extends Startable {
    void refresh();
}
