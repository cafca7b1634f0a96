/*
 * Models a three-level region tree in which provinces contain cities and cities contain areas,
 * each level with a string id and name. All lists are read-only and may be null, so walking from
 * province to area needs a check at each step. Ids are strings, so compare them with equals, not
 * ==.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class LocationInfo {

    private List<Province> provinceList;

    public List<Province> getProvinceList() {
        return provinceList;
    }

    public static class Province {
        private String id;
        private String name;
        private List<City> cityList;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<City> getCityList() {
            return cityList;
        }

        public static class City {
            private String id;
            private String name;
            private List<Area> areaList;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<Area> getAreaList() {
                return areaList;
            }

            /**
             * Leaf level: an area holds no further list.
             */
            public static class Area {
                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
