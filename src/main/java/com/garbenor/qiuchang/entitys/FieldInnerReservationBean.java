package com.garbenor.qiuchang.entitys;

import java.io.Serializable;

//球场模块实体类
public class FieldInnerReservationBean implements Serializable {

}
