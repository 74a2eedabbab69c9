/*
 * Turns a list of club members into RecyclerView rows, each inflated from item_bac_member and
 * filled with name, username, PAC total and an avatar loaded by Glide. setMembers swaps the whole
 * list and signals nothing, so the fragment calls notifyDataSetChanged right after it. A null list
 * shows as zero rows.
 */
package id.co.dorvefen.ui.academia_club.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import id.co.dorvefen.R;
import id.co.dorvefen.model.AcademiaClubMember;

import java.util.List;

public class AcademiaClubMemberAdapter extends RecyclerView.Adapter<AcademiaClubMemberAdapter.MemberViewHolder> {
    /**
     * Holds the caller's list itself, not a copy. It may be null, which getItemCount reports as 0,
     * so no bind runs.
     */
    private List<AcademiaClubMember> members;
    /**
     * Used only as the Glide request context in onBindViewHolder.
     */
    private Context context;

    AcademiaClubMemberAdapter(List<AcademiaClubMember> members, Context context) {
        this.members = members;
        this.context = context;
    }

    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // The parent is passed so the row's XML layout params apply, and attachToRoot is false
        // because RecyclerView adds the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_bac_member, viewGroup, false);

        return new AcademiaClubMemberAdapter.MemberViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (members == null){
            return 0;
        } else {
            return members.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AcademiaClubMemberAdapter.MemberViewHolder memberViewHolder, int i) {

        // Ambil member berdasarkan posisi di item list
        final AcademiaClubMember member = members.get(i);

        memberViewHolder.nameView.setText(member.getName());
        memberViewHolder.usernameView.setText(member.getUsername());
        // The count is joined with a suffix, so a total of 15 reads "15 PAC".
        memberViewHolder.pacView.setText(member.getTotalPac() + " PAC");

        // The default avatar shows while the URL loads.
        Glide.with(context).load(member.getAvatarUrl()).placeholder(R.drawable.img_avatar_default).into(memberViewHolder.avatarView);
    }

    // Set data member saat ada data baru dari endpoint
    void setMembers(List<AcademiaClubMember> members) {
        this.members = members;
    }

    /**
     * Finds the four row views once per inflated row, so each rebind only sets text and images.
     */
    public class MemberViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView, pacView, usernameView;

        public MemberViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.civ);
            nameView = itemView.findViewById(R.id.tvName);
            pacView = itemView.findViewById(R.id.tvPAC);
            // The username goes into the view with id tvId.
            usernameView = itemView.findViewById(R.id.tvId);
        }
    }
}
