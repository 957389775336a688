/*
 * Supplies the four Room databases and their DAOs to the singleton component. Each database
 * provider builds from the application context with its own file name. Each DAO provider takes its
 * matching database, so the first request for a DAO builds that database first. With @Singleton,
 * each database and each DAO is created once and reused by the repository that
 * ProjectRepositoryModule builds.
 */
package com.aldaza.flychess.data.room.di;

import android.content.Context;

import androidx.room.Room;

import com.aldaza.flychess.data.room.AnswerDataDao;
import com.aldaza.flychess.data.room.AnswerDatabase;
import com.aldaza.flychess.data.room.PassWordDataDao;
import com.aldaza.flychess.data.room.PassWordDatabase;
import com.aldaza.flychess.data.room.ProjectDataDao;
import com.aldaza.flychess.data.room.ProjectDatabase;
import com.aldaza.flychess.data.room.StudentDataDao;
import com.aldaza.flychess.data.room.StudentDatabase;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.hilt.components.SingletonComponent;

/**
 * One database file per table: project.db, answer.db, student.db and password.db.
 */
@Module
@InstallIn(SingletonComponent.class)
public final class RoomModule {
  private RoomModule() {
  }

  @Provides
  @Singleton
  static ProjectDatabase provideProjectDatabase(@ApplicationContext Context context) {
    // The application context outlives every screen, so this long-lived database holds no
    // reference to an activity.
    return Room.databaseBuilder(context, ProjectDatabase.class, "project.db").build();
  }

  @Provides
  @Singleton
  static AnswerDatabase provideAnswerDatabase(@ApplicationContext Context context) {
    return Room.databaseBuilder(context, AnswerDatabase.class, "answer.db").build();
  }

  @Provides
  @Singleton
  static StudentDatabase provideStudentDatabase(@ApplicationContext Context context) {
    return Room.databaseBuilder(context, StudentDatabase.class, "student.db").build();
  }

  @Provides
  @Singleton
  static PassWordDatabase providePassWordDatabase(@ApplicationContext Context context) {
    return Room.databaseBuilder(context, PassWordDatabase.class, "password.db").build();
  }

  @Provides
  @Singleton
  static ProjectDataDao provideProjectDataDao(ProjectDatabase database) {
    return database.projectDataDao();
  }

  @Provides
  @Singleton
  static AnswerDataDao provideAnswerDataDao(AnswerDatabase database) {
    return database.answerDataDao();
  }

  @Provides
  @Singleton
  static StudentDataDao provideStudentDataDao(StudentDatabase database) {
    return database.studentDataDao();
  }

  @Provides
  @Singleton
  static PassWordDataDao providePassWordDataDao(PassWordDatabase database) {
    return database.passWordDataDao();
  }
}
