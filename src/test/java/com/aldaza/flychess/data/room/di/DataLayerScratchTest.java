package com.aldaza.flychess.data.room.di;

import static org.junit.Assert.*;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import com.aldaza.flychess.data.*;
import com.aldaza.flychess.data.room.*;
import com.aldaza.flychess.utils.*;
import com.aldaza.flychess.viewmodel.DateBaseRepository;
import java.util.*;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataLayerScratchTest {
  @SuppressWarnings("unchecked")
  static <T> T run(Function1<Continuation<? super T>, Object> f) throws Exception {
    return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> f.invoke((Continuation<? super T>) c));
  }

  @Test
  public void all() throws Exception {
    Application ctx = RuntimeEnvironment.getApplication();
    StudentDataDao student = RoomModule.provideStudentDataDao(RoomModule.provideStudentDatabase(ctx));
    ProjectDataDao project = RoomModule.provideProjectDataDao(RoomModule.provideProjectDatabase(ctx));
    AnswerDataDao answer = RoomModule.provideAnswerDataDao(RoomModule.provideAnswerDatabase(ctx));
    PassWordDataDao pwd = RoomModule.providePassWordDataDao(RoomModule.providePassWordDatabase(ctx));
    DateBaseRepository repo = ProjectRepositoryModule.provideDateBaseRepository(project, answer, student, pwd);

    StudentData in = new StudentData("s1", "p1", null, null, "acc", MD5Util.INSTANCE.getMD5String("123"), null, null, null, null,
        new ClassInfoData("c", "co", "cu"), new ClassInfoData("sc", null, "http://x/y.png"), null, false, null);
    run(c -> student.insert(Collections.singletonList(in), c));
    StudentData s = run(c -> repo.getStudentByAccount("acc", c));
    assertEquals("c", s.getClass_info().getName());
    assertEquals("http://x/y.png", s.getSchool().getImg_url());
    assertNull(s.getSchool().getOid());
    assertEquals(Boolean.FALSE, s.getFinish());
    assertEquals("202cb962ac59075b964b07152d234b70", s.getPassword_md5());
    assertEquals("s1", ((StudentData) run(c -> student.getDataByOid("s1", c))).getOid());
    assertEquals(1, ((List<?>) run(c -> student.getAllData(c))).size());

    ProjectVersionData pv = new ProjectVersionData(); pv.setProject_id("p1");
    pv.setStatus(ProjectStatus.local_wait);
    pv.setFinish_date("2000-01-01 00:00:00");
    run(c -> project.insert(Collections.singletonList(pv), c));
    assertEquals(1, ((List<?>) run(c -> repo.getAllWaitingProject(c))).size());
    run(c -> repo.updateProjectStatusEnable("p1", 2, 3, c));
    ProjectVersionData p = run(c -> project.getData("p1", c));
    assertEquals(ProjectStatus.five, p.getStatus());
    assertEquals(Integer.valueOf(3), p.getPerson_rspd_count());
    assertTrue(p.getEnable());
    assertEquals(1, ((List<?>) run(c -> repo.getAllProjects(c))).size());
    assertEquals(1, ((List<?>) run(c -> FlowKt.first(project.getProjectFlow(), c))).size());

    PassWordData pw = new PassWordData(); pw.setPassword("pw");
    pw.setProject_ids(Arrays.asList("p1", "p2"));
    run(c -> repo.savePassWord(pw, c));
    assertEquals(Arrays.asList("p1", "p2"), ((PassWordData) run(c -> repo.getPassWord("pw", c))).getProject_ids());
    assertEquals(1, ((List<?>) run(c -> repo.getAllPassWord(c))).size());
    run(c -> repo.delPassWord(pw, c));
    assertNull(run(c -> repo.hasPassWord("pw", c)));

    AnswerData ad = new AnswerData();
    ad.setStudent_id("s1"); ad.setSubmitData("{}"); ad.setSubmitStatus(1); ad.setFinish(true); ad.setTime("t");
    run(c -> repo.saveAnswer(ad, c));
    List<AnswerData> a = run(c -> repo.getAnswerByStudent("s1", c));
    assertEquals(1, a.size());
    assertTrue(a.get(0).getId() > 0);
    java.util.concurrent.ExecutorService ex = java.util.concurrent.Executors.newSingleThreadExecutor();
    assertEquals(1, ex.submit(() -> answer.getSubmitData(1)).get().size());
    assertEquals(1, ((List<?>) run(c -> FlowKt.first(answer.getAllData(), c))).size());
    assertEquals(0, ex.submit(() -> answer.getSubmitForceData()).get().size());
    run(c -> answer.delete(a.get(0), c));
    assertEquals(0, ((List<?>) run(c -> repo.getAnswerByStudent("s1", c))).size());

    String body = "{\"a\":\"中文\"}";
    assertEquals(body, AESUtils.INSTANCE.decode(AESUtils.INSTANCE.encode(body).getBytes()));
    Map<String, String> m = new HashMap<>(); m.put("password", "x");
    Map<String, String> signed = SignUtils.INSTANCE.sign(m);
    assertTrue(signed.containsKey("timestamp"));
    assertEquals(signed.get("sign"), SignUtils.INSTANCE.sign(new HashMap<>(signed)).get("sign"));
    assertTrue(TimeUtils.INSTANCE.hasStart(null));
    assertTrue(TimeUtils.INSTANCE.hasStart("2000-01-01 00:00:00"));
    assertFalse(TimeUtils.INSTANCE.hasStart("2999-01-01 00:00:00"));
    assertFalse(TimeUtils.INSTANCE.hasFinish(null));
    assertTrue(TimeUtils.INSTANCE.hasFinish("2000-01-01 00:00:00"));
    assertFalse(TimeUtils.INSTANCE.hasFinish("2999-01-01 00:00:00"));
    assertTrue(ctx.getDatabasePath("student.db").exists());
  }
}
