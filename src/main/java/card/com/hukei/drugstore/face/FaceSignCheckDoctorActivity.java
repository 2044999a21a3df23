/*
 * Same pick-and-search flow as the staff activity, but against the doctor face group.
 */
package card.com.hukei.drugstore.face;

/**
 * 人脸识别（审方药师），使用 ConfigDoctor 的人脸库，结果与 FaceSignCheckActivity 相同
 */
public class FaceSignCheckDoctorActivity extends FaceSignCheckActivity {

    @Override
    protected String getGroupId() {
        return ConfigDoctor.groupID;
    }
}
