/*
 * Maps a row of GroupsTable, an autoincrement id and a group name, and can be passed between
 * Android components as a Parcelable. CREATOR rebuilds an instance through the protected Parcel
 * constructor, reading the fields in the same order that writeToParcel writes them.
 */
package com.cyralia.connected.data.local.db;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class GroupsTable implements Parcelable {

    /**
     * Leaves id at 0; with autoGenerate, Room treats 0 as unset and the database assigns the id on
     * insert.
     */
    public GroupsTable(String groupName) {
        this.groupName = groupName;
    }

    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "groupName")
    private String groupName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Required by Parcelable; newArray only allocates an array of the given size, with every slot
     * null.
     */
    public static final Creator<GroupsTable> CREATOR = new Creator<GroupsTable>() {
        @Override
        public GroupsTable createFromParcel(Parcel source) {
            return new GroupsTable(source);
        }

        @Override
        public GroupsTable[] newArray(int size) {
            return new GroupsTable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id before groupName; the Parcel constructor must read in this same order or the
     * values get mixed up.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.groupName);

    }

    /**
     * Reads the fields back in the order writeToParcel wrote them.
     */
    protected GroupsTable(Parcel in) {
        this.id = in.readInt();
        this.groupName = in.readString();
    }
}
