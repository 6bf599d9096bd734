/*
 * Holds the parsed plant-list response: groups by plant type, each listing plants with name, image
 * number, dcOrg, coordinates and status entries. StateUtil reads this tree back from the file
 * named "version_powerplanttype". It finds a plant by dcOrg and then a status entry by its text.
 */
package net.telvonix.mdzhaj.ui.power.index.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 电厂列表接口返回实体类
 */

public class PlantTypeResp implements Serializable{

    public List<PlantType> rows;
    public String result;
    public String msg;
    public String version;
    public class PlantType implements Serializable{
        public String type;
        public String typename;
        public List<Plant> childs;
        public class Plant implements Serializable{
            public String name;
            public String imgno;
            public String dcOrg;
            public String latitude;
            public String longitude;
            /**
             * Status name and ID pairs that StateUtil scans in list order, returning the ID of the
             * first entry whose status text matches the wanted state.
             */
            public List<Status> secondchilds;
            public class Status implements Serializable{
                public String status;
                public String statusid;
            }
        }
    }

}
