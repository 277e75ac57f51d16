package com.lornelio.malt.api.model;

import d.d.a.x.c_2;

public class SaleInfoRsp extends CommonResponse {

    @c_2(value = "count")
    public String count;

}
