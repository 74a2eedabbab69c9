package id.co.dorvefen.ui.academia_club.member;

import id.co.dorvefen.model.AcademiaClubMember;

import java.util.List;

/**
 * View contract for the member list: what AcademiaClubMembersPresenterImpl calls on its view.
 */
public interface AcademiaClubMembersView {
    void setPresenter(AcademiaClubMembersPresenter presenter);

    void showLoading();

    void showError(String title, String message);

    void showMembers(List<AcademiaClubMember> academiaClubMembers);
}
