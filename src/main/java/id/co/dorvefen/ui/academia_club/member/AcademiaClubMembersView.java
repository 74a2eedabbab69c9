package id.co.dorvefen.ui.academia_club.member;

import id.co.dorvefen.base.ResultCallback;
import id.co.dorvefen.model.AcademiaClubMember;

import java.util.List;

/**
 * View contract for the member list; setPresenter, showLoading and showError come from
 * ResultCallback.
 */
public interface AcademiaClubMembersView extends ResultCallback<AcademiaClubMembersPresenter> {
    void showMembers(List<AcademiaClubMember> academiaClubMembers);
}
