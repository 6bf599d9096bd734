/*
 * Holds picked file ids and names in static lists shared by every TeamFileSearchActivity screen,
 * so picks made in one folder level stay visible in the others. Inserting skips duplicates, and
 * deleting an absent entry does nothing.
 */
package net.telvonix.mdzhaj.ui.team_meeting.act;

import java.util.ArrayList;

public class TeamFile {
    public static ArrayList<String> ids = new ArrayList<>();
    public static ArrayList<String> names = new ArrayList<>();

    public static void initList(){
        ids.clear();
        names.clear();
    }

    public static void insertId(String id){
        if (!ids.contains(id)) ids.add(id);
    }

    public static void deleteId(String id){
        if (ids.contains(id)) ids.remove(id);
    }

    public static void insertName(String name){
        if (!names.contains(name)) names.add(name);
    }

    public static void deleteName(String name){
        if (names.contains(name)) names.remove(name);
    }

}
